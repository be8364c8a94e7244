#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path (target/classes), links the app's and
# the libraries' resources with Debian's aapt2 into target/resources.ap_ and the R classes, writes Robolectric's test config
# and the source lists for kotlinc (android-all keeps the platform's @android.annotation nullability marks, which the SDK
# strips; kotlinc ignores them as with the SDK) and javac (every file under src/main/java but those in build/excluded-sources.txt, and stubs/).
# Usage: build/prepare.sh <maven local repository> <android-all version>
set -euo pipefail
repo=$1 allver=$2
t=target
framework=/usr/share/android-framework-res/framework-res.apk
alljar=$repo/org/robolectric/android-all/$allver/android-all-$allver.jar
rm -rf $t/kotlin-classes
mkdir -p $t/classes $t/aar $t/res-compiled $t/generated-sources/r $t/test-classes/com/android/tools

# 1. library classes: each AAR's classes.jar and libs/*.jar, once
for aar in $t/aar-files/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done
if [ ! -f $t/classes/.libraries ]; then
    for jar in $t/aar/*/classes.jar $t/aar/*/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -d $t/classes -x "META-INF/*" "module-info.class" || [ $? -eq 11 ]; }
        # kotlinc finds a library's top-level functions through its module file
        [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d $t/classes || [ $? -eq 11 ]; }
    done
    touch $t/classes/.libraries
fi

# 2. framework resources of API 30-35, pinned to their real ids (Debian's framework-res.apk is API 29)
if [ ! -f $t/android-delta.apk ]; then
    python3 build/framework_delta.py "$alljar" $framework $t/android-delta
    aapt package -f -x -M $t/android-delta/AndroidManifest.xml -S $t/android-delta/res -F $t/android-delta.apk
fi

# 3. resources: every AAR's res/ once, the app's each time, one link
links=() packages=()
for dir in $t/aar/*/; do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        zip=$t/res-compiled/$(basename "$dir").zip
        [ -f "$zip" ] || aapt2 compile --dir "$dir/res" -o "$zip"
        links+=(-R "$zip")
    fi
done
rm -f $t/res-compiled/app.zip
# the navigation graphs write the app's deep-link scheme as ${deepLinkScheme}: it is the one that NavigationAction builds
scheme=$(grep -ohE '"[a-z]+://home/"' src/main/java/com/midatia/international/library/navigation/NavigationAction.kt | head -1 | sed -E 's|"([a-z]+)://.*|\1|')
rm -rf $t/res-app && cp -r src/main/res $t/res-app
sed -i "s/\${deepLinkScheme}/$scheme/g" $t/res-app/navigation/*.xml
aapt2 compile --dir $t/res-app -o $t/res-compiled/app.zip
rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
# the app's R package: the one that the sources import (new code uses the same R under the manifest's package)
rpkg=$(grep -rhoE '^import [A-Za-z0-9_.]+\.R;?$' src/main/java | sed -E 's/^import (.*)\.R;?$/\1/' | sort | uniq -c | sort -rn | awk 'NR==1 {print $2}')
extra=$(printf '%s\n' "${packages[@]}" com.midatia.international | sort -u | grep -vx "$rpkg" | paste -sd: -)
aapt2 link -o $t/resources.ap_ -I $framework -I $t/android-delta.apk --manifest src/main/AndroidManifest.xml \
    --java $t/generated-sources/r --custom-package "$rpkg" --auto-add-overlay --no-version-vectors --extra-packages "$extra" \
    "${links[@]}" -R $t/res-compiled/app.zip 2> $t/aapt2.log || { cat $t/aapt2.log >&2; exit 1; }

# 4. Robolectric reads the binary resources through this file
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$rpkg
PROPS

# 5. source lists: all of src/main/java but the excluded files and folders
excluded=$(sed -e 's/#.*//' -e 's/[[:space:]]*$//' build/excluded-sources.txt | grep -v '^$' | sed 's|^|src/main/java/|' || true)
find src/main/java -name '*.kt' -o -name '*.java' | sort > $t/sources.all
if [ -n "$excluded" ]; then
    printf '%s\n' "$excluded" | awk 'NR==FNR { ex[$0]=1; next } { keep=1; for (e in ex) if ($0 == e || index($0, e "/") == 1) keep=0; if (keep) print }' - $t/sources.all > $t/sources.kept
else
    cp $t/sources.all $t/sources.kept
fi
find $t/generated-sources/r -name '*.java' > $t/sources.r
[ -d stubs ] && find stubs -name '*.kt' -o -name '*.java' | sort >> $t/sources.kept
{ echo -jvm-target; echo 17; echo -no-stdlib; echo -no-reflect; echo -nowarn; echo -Xsuppress-version-warnings; echo -Xnullability-annotations=@android.annotation:ignore
  cat $t/sources.kept $t/sources.r; } > $t/kotlin-main.args
{ echo --release; echo 17; echo -nowarn; echo -Xmaxerrs; echo 5000; echo -encoding; echo UTF-8
  grep '\.java$' $t/sources.kept; cat $t/sources.r; } > $t/javac-main.args
echo "prepare: $(wc -l < $t/sources.kept) of $(wc -l < $t/sources.all) sources in the build"
