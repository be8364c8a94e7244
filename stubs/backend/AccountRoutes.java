// Stand-in for the app's backend: OAuth sign-in, users and profile, countries, store version and images.
package backend;

import backend.BackendServer.Auth;
import backend.Http.Call;
import backend.Http.Failure;
import backend.Http.Part;
import backend.Http.Reply;
import backend.Model.User;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Pattern;

import static backend.Http.blank;
import static backend.Http.required;
import static backend.Http.str;

/**
 * Routes of the account: `oauth/token`, `oauth/social`, `users...`, `/countries`, `store/version`, `images/...`.
 */
final class AccountRoutes {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern NAME = Pattern.compile("^[\\p{L} .'-]{1,50}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9 ()-]{7,20}$");
    private static final DateTimeFormatter DOB = DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT);
    /** A 1x1 PNG served for every seeded image path (flags, icons, logos). */
    private static final byte[] PIXEL = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private AccountRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", "oauth/token", Auth.NONE, null, c -> token(s, c));
        s.route("POST", "oauth/social", Auth.NONE, null, c -> social(s, c));
        s.route("POST", "users", Auth.OPTIONAL_BEARER, null, c -> register(s, c));
        s.route("POST", "users/forgot_password", Auth.OPTIONAL_BEARER, null, c -> forgotPassword(s, c));
        s.route("GET", "users/profile", Auth.BEARER, null, c -> c.user);
        s.route("POST", "users/profile", Auth.BEARER, null, c -> updateProfile(s, c));
        s.route("GET", "users/profile_picture/{uuid}", Auth.BEARER, null, AccountRoutes::profilePicture);
        s.route("POST", "users/profile_picture", Auth.BEARER, null, c -> uploadProfilePicture(s, c));
        s.route("POST", "users/change_password", Auth.BEARER, null, AccountRoutes::changePassword);
        s.route("GET", "users/region", Auth.BEARER, null, c -> {
            JsonObject o = new JsonObject();
            o.addProperty("country", blank(c.user.codeAlpha2) ? "US" : c.user.codeAlpha2);
            return o;
        });
        s.route("GET", "countries", Auth.OPTIONAL_BEARER, null, c -> Map.of("data", s.catalog.countries));
        s.route("GET", "store/version", Auth.NONE, null,
            c -> new Reply(200, "text/plain; charset=utf-8", s.storeVersion().getBytes(StandardCharsets.UTF_8), Map.of()));
        s.route("GET", "images/profile/{uuid}.jpg", Auth.NONE, null, c -> {
            User u = s.userByUuid(c.param(1));
            if (u == null || u.pictureBytes == null) throw Failure.notFound("No profile picture");
            return new Reply(200, u.pictureContentType, u.pictureBytes, Map.of());
        });
        s.route("GET", "images/.+\\.png", Auth.NONE, null, c -> new Reply(200, "image/png", PIXEL, Map.of()));
    }

    /** `POST oauth/token`: password and refresh_token grants; errors in the OAuth shape. */
    private static JsonObject token(BackendServer s, Call c) {
        Map<String, String> form = c.form();
        String grant = form.get("grant_type");
        if ("password".equals(grant)) {
            String username = form.get("username");
            String password = form.get("password");
            if (blank(username) || blank(password)) {
                throw Failure.oauth(400, "invalid_request", "The username and password are required");
            }
            User u = s.user(username.trim());
            if (u == null || u.password == null || !u.password.equals(password)) {
                throw Failure.oauth(400, "invalid_grant", "The user credentials were incorrect.");
            }
            return s.credentials(u, null);
        }
        if ("refresh_token".equals(grant)) {
            String refresh = form.get("refresh_token");
            if (blank(refresh)) throw Failure.oauth(400, "invalid_request", "The refresh token is required");
            User u = s.userForRefreshToken(refresh);
            if (u == null) throw Failure.oauth(400, "invalid_grant", "The refresh token is invalid.");
            return s.credentials(u, refresh);
        }
        throw Failure.oauth(400, "unsupported_grant_type", "The grant type is not supported: " + grant);
    }

    /** `POST oauth/social`: accepts only the social stand-ins' token and signs their e-mail in. */
    private static JsonObject social(BackendServer s, Call c) {
        JsonObject body = c.object();
        String provider = str(body, "provider_key");
        if (!"google".equals(provider) && !"facebook".equals(provider)) {
            throw Failure.oauth(400, "invalid_request", "Unknown provider_key: " + provider);
        }
        if (!BackendServer.socialToken().equals(str(body, "provider_access_token"))) {
            throw Failure.oauth(400, "invalid_grant", "The " + provider + " access token is invalid.");
        }
        String email = BackendServer.socialEmail();
        User u = s.user(email);
        if (u == null) u = s.addUser(email, null);
        u.socialProvider = provider;
        return s.credentials(u, null);
    }

    /** `POST users`: NewUser -> RegistrationConfirmation. */
    private static JsonObject register(BackendServer s, Call c) {
        JsonObject body = c.object();
        String email = required(body, "email").trim();
        String password = required(body, "password");
        if (!EMAIL.matcher(email).matches()) throw Failure.badRequest("The e-mail address is not valid");
        checkNewPassword(password, str(body, "confirm_password"));
        if (s.user(email) != null) throw Failure.badRequest("An account with this e-mail address already exists");
        s.addUser(email, password);
        JsonObject o = new JsonObject();
        o.addProperty("email", email);
        return o;
    }

    private static void checkNewPassword(String password, String confirmation) {
        if (password.length() < 8) throw Failure.badRequest("The password must have at least 8 characters");
        if (!password.equals(confirmation)) throw Failure.badRequest("The passwords do not match");
    }

    private static JsonObject forgotPassword(BackendServer s, Call c) {
        String email = required(c.object(), "email").trim();
        if (!EMAIL.matcher(email).matches()) throw Failure.badRequest("The e-mail address is not valid");
        s.forgotPasswordRequests.add(email);
        return BackendServer.UNIT;
    }

    /** `POST users/profile`: UpdatedUser -> User; field errors carry the field in `param`. */
    private static User updateProfile(BackendServer s, Call c) {
        JsonObject body = c.object();
        User u = c.user;
        if (!u.uid.equals(str(body, "uid"))) throw Failure.api(403, "authorization_error", "invalid_user", "The uid is not the signed-in user's");
        for (String field : new String[]{"first_name", "last_name"}) {
            String name = str(body, field);
            if (!blank(name) && !NAME.matcher(name.trim()).matches()) {
                throw Failure.field(field, "Use letters only, up to 50 characters");
            }
        }
        String dob = str(body, "date_of_birth");
        if (!blank(dob)) {
            try {
                LocalDate date = LocalDate.parse(dob, DOB);
                if (Period.between(date, LocalDate.now()).getYears() < 18) {
                    throw Failure.field("date_of_birth", "You must be at least 18 years old");
                }
            } catch (DateTimeParseException e) {
                throw Failure.field("date_of_birth", "The date of birth must be a real date as dd-MM-yyyy");
            }
        }
        String email = str(body, "email");
        if (email != null) {
            if (!EMAIL.matcher(email.trim()).matches()) throw Failure.field("email", "The e-mail address is not valid");
            User other = s.user(email.trim());
            if (other != null && other != u) throw Failure.field("email", "This e-mail address is already used");
        }
        String phone = str(body, "phone_number");
        if (!blank(phone) && !PHONE.matcher(phone).matches()) throw Failure.field("phone_number", "The phone number is not valid");
        String country = str(body, "code_alpha_2");
        if (!blank(country) && s.catalog.countries.stream().noneMatch(k -> k.codeAlpha2.equals(country))) {
            throw Failure.field("code_alpha_2", "Unknown country " + country);
        }
        if (email != null) u.email = email.trim();
        if (body.has("first_name")) u.firstName = trimmed(str(body, "first_name"));
        if (body.has("last_name")) u.lastName = trimmed(str(body, "last_name"));
        if (body.has("phone_number")) u.phoneNumber = trimmed(phone);
        if (body.has("date_of_birth")) u.dateOfBirth = trimmed(dob);
        if (body.has("code_alpha_2")) u.codeAlpha2 = trimmed(country);
        if (body.has("state")) u.state = trimmed(str(body, "state"));
        if (body.has("city")) u.city = trimmed(str(body, "city"));
        if (body.has("nationality")) u.nationality = trimmed(str(body, "nationality"));
        return u;
    }

    private static String trimmed(String s) {
        return blank(s) ? null : s.trim();
    }

    private static JsonObject profilePicture(Call c) {
        if (!c.user.uuid.equals(c.param(1))) throw Failure.notFound("No such user");
        JsonObject o = new JsonObject();
        o.addProperty("profile_picture", c.user.profilePicture);
        return o;
    }

    /** `POST users/profile_picture` (multipart: uuid, profile_picture) -> UserProfilePicture. */
    private static JsonObject uploadProfilePicture(BackendServer s, Call c) {
        Map<String, Part> parts = c.multipart();
        Part uuid = parts.get("uuid");
        Part picture = parts.get("profile_picture");
        if (uuid == null || picture == null || picture.content().length == 0) {
            throw Failure.badRequest("The parts uuid and profile_picture are required");
        }
        if (!c.user.uuid.equals(uuid.text().trim())) {
            throw Failure.api(403, "authorization_error", "invalid_user", "The uuid is not the signed-in user's");
        }
        User u = c.user;
        u.pictureBytes = picture.content();
        u.pictureContentType = picture.contentType() == null || !picture.contentType().startsWith("image/")
            ? "image/jpeg" : picture.contentType();
        u.profilePicture = s.baseUrl() + "images/profile/" + u.uuid + ".jpg?v=" + s.nextNumber();
        return profilePicture(withParam(c, u.uuid));
    }

    private static Call withParam(Call c, String value) {
        c.params = new String[]{value};
        return c;
    }

    /** `POST users/change_password`: checks the current password; a wrong one is a 400, not a 401. */
    private static JsonObject changePassword(Call c) {
        JsonObject body = c.object();
        User u = c.user;
        if (!u.uid.equals(str(body, "uid"))) throw Failure.api(403, "authorization_error", "invalid_user", "The uid is not the signed-in user's");
        String email = str(body, "email");
        if (email != null && !email.trim().equalsIgnoreCase(u.email)) throw Failure.badRequest("The e-mail is not the signed-in user's");
        String current = required(body, "password");
        if (u.password == null || !u.password.equals(current)) {
            throw Failure.api(400, "invalid_credentials", "invalid_password", "The current password is incorrect");
        }
        String next = required(body, "new_password");
        checkNewPassword(next, str(body, "confirm_new_password"));
        u.password = next;
        return BackendServer.UNIT;
    }
}
