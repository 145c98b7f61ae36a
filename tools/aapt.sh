#!/bin/bash
# aapt.sh BASEDIR AARS_DIR TARGET_DIR
# Compiles src/main/res + every AAR's res/ into TARGET/resources.ap_ (for Robolectric) and writes R.java for
# the app package and for every library package that has resources (R.txt not empty) into TARGET/generated-sources/r.
set -euo pipefail
BASE=$1; AARS=$2; T=$3
FW=/usr/share/android-framework-res/framework-res.apk      # API 29; aapt can't read android-all's API 35 arsc
LIBRES=$T/libres; R_DIR=$T/generated-sources/r
rm -rf "$LIBRES" "$R_DIR"; mkdir -p "$LIBRES" "$R_DIR"
S=(); PKGS=()
for aar in "$AARS"/*/; do
  n=$(basename "$aar")
  if [ -d "$aar/res" ] && [ -n "$(find "$aar/res" -type f -print -quit)" ]; then
    cp -r "$aar/res" "$LIBRES/$n"; S+=(-S "$LIBRES/$n")
  fi
  if [ -s "$aar/R.txt" ]; then PKGS+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
# aapt v1 (Debian, Android 10) fixes: short <id name=".."/> form, android:lStar (API 31) missing from API 29 framework,
# and resource folders for API 31+ (their attrs, e.g. the splash screen's, are unknown to the API 29 framework)
find "$LIBRES" -mindepth 2 -maxdepth 2 -type d -regex '.*-v3[1-9][^/]*' -exec rm -rf {} +
find "$LIBRES" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
  -e '/<attr name="android:lStar"[[:space:]]*\/>/d' -e 's# android:lStar="[^"]*"##g'
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${S[@]}" \
  -I "$FW" --extra-packages "$EXTRA" -J "$R_DIR" -F "$T/resources.ap_"
# where Robolectric finds the resources (same keys the Android Gradle plugin writes)
CFG=$T/generated-test-resources/robolectric/com/android/tools
mkdir -p "$CFG" "$BASE/src/main/assets"
cat > "$CFG/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.zenmero.smartscan
P
echo "aapt: $(find "$R_DIR" -name R.java | wc -l) R classes, $(( ${#S[@]} / 2 )) library res dirs"
