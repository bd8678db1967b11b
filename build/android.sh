#!/usr/bin/env bash
# Android build steps that plain Maven lacks (see pom.xml): unpacks the AARs that copy-dependencies
# fetched, puts their classes on the class path, runs Debian's aapt over the app's and the libraries'
# resources (R classes and the resource APK Robolectric loads), writes BuildConfig and the
# test_config.properties Robolectric reads.  Argument: the build directory.
set -euo pipefail
B=$1
P=$(cd "$(dirname "$0")/.." && pwd)
X=$B/aar/x
rm -rf "$X" "$B/aar/res" "$B/aar/assets" "$B/generated-sources/android"
mkdir -p "$X" "$B/aar/res" "$B/aar/assets" "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/android"
cp -r "$P/src/main/assets/." "$B/aar/assets/" 2>/dev/null || true
ress=() pkgs=()
for aar in "$B"/aar/main/*.aar; do
  n=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$X/$n"
  [ -f "$X/$n/classes.jar" ] && unzip -qo "$X/$n/classes.jar" -d "$B/classes"
  for j in "$X/$n"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$B/classes"; done
  [ -d "$X/$n/assets" ] && cp -r "$X/$n/assets/." "$B/aar/assets/"
  if [ -d "$X/$n/res" ] && [ -n "$(ls -A "$X/$n/res")" ]; then
    cp -r "$X/$n/res" "$B/aar/res/$n"
    # aapt v1 wants <item type="id"> and no format on android: attrs inside declare-styleable
    find "$B/aar/res/$n" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr\s+format="[^"]*"\s+(name="android:)#<attr \1#g' {} +
    ress+=(-S "$B/aar/res/$n")
  fi
  if [ -s "$X/$n/R.txt" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$X/$n/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
# test-only AARs (Robolectric's androidx.test): their classes go to the test class path
for aar in "$B"/aar/test/*.aar; do
  n=$(basename "$aar" .aar)
  [ -f "$B/aar/main/$n.aar" ] && continue
  unzip -qo "$aar" -d "$X/test-$n"
  [ -f "$X/test-$n/classes.jar" ] && unzip -qo "$X/test-$n/classes.jar" -d "$B/test-classes"
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M "$P/src/main/AndroidManifest.xml" -S "$P/src/main/res" "${ress[@]}" -A "$B/aar/assets" \
  --extra-packages "$extra" -J "$B/generated-sources/android" -F "$B/resources.ap_"
cat > "$B/generated-sources/android/com/weldanor/earningmasterapp/BuildConfig.java" <<'JAVA'
package com.weldanor.earningmasterapp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.weldanor.earningmasterapp";
}
JAVA
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/resources.ap_
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_custom_package=com.weldanor.earningmasterapp
PROPS
