/*
 * OAuth grant types, each holding its lowercase string value, refresh_token or password, which
 * differs from the constant name.
 */
package com.midatia.international.library.data.model;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public enum LoginGrantType {
    REFRESH_TOKEN("refresh_token"),
    PASSWORD("password");

    public final String type;

    static {
        LoginGrantType[] types = values();
        int mapCapacity = MapsKt.mapCapacity(types.length);
        Map<String, LoginGrantType> map = new LinkedHashMap<>(mapCapacity < 16 ? 16 : mapCapacity);
        for (LoginGrantType grantType : types) {
            map.put(grantType.type, grantType);
        }
    }

    LoginGrantType(String type){
        this.type = type;
    }
}
