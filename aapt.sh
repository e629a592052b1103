#!/bin/sh
# Run by the build (pom.xml, generate-sources) from the project's root. Unpacks the AARs that
# maven-dependency-plugin copied to target/aar: their classes go to target/classes (main) or
# target/test-classes (test), their res/ folders and package names to Debian's aapt. aapt links
# src/main/res with them against Debian's framework-res.apk into target/resources.ap_ and writes
# the libraries' R classes; the app's own R stays the tracked src/main/java/.../R.java. Last it
# writes the test_config.properties through which Robolectric finds the manifest and that table.
set -e
T=$(pwd)/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RES="-S src/main/res"
PACKAGES=""
for kind in main test; do
    case $kind in main) CLASSES=$T/classes ;; test) CLASSES=$T/test-classes ;; esac
    mkdir -p "$CLASSES"
    for aar in "$T"/aar/$kind/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        [ -f "$dir/classes.jar" ] && (cd "$CLASSES" && jar xf "$dir/classes.jar")
        if [ $kind = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            # Debian's framework table is Android 10's: attributes that came later are dropped.
            grep -rl 'android:lStar' "$dir/res" | xargs -r sed -i '/android:lStar/d'
            # and its aapt reads ids only as <item type="id">.
            grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g'
            RES="$RES -S $dir/res"
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            PACKAGES="$PACKAGES${PACKAGES:+:}$pkg"
        fi
    done
done
rm -rf "$T/generated-sources/r" "$T/r"
mkdir -p "$T/generated-sources/r" "$T/r"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml $RES -I $FRAMEWORK \
    -F "$T/resources.ap_" -J "$T/r" -m --extra-packages "$PACKAGES"
# Every package's R but the app's own is compiled from here.
(cd "$T/r" && find . -name R.java ! -path './io/github/jaltetro/pixelnr/*' -exec cp --parents {} "$T/generated-sources/r" \;)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=io.github.jaltetro.pixelnr
PROPS
