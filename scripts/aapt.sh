#!/bin/sh
# Run by exec-maven-plugin in generate-sources (see pom.xml); usage: scripts/aapt.sh [target-dir]
# Compiles src/main/res (+ src/main/assets) and the res/ of every AAR that scripts/aars.groovy
# unpacked into target/aar/, with Debian's aapt (Android 10: apt-get install aapt android-framework-res).
# Writes R.java for the app, for com.u8.peranyo and for every library package (AARs ship no R class)
# into target/generated-sources/r, and target/resources.ap_, the resource APK Robolectric loads
# (src/test/resources/com/android/tools/test_config.properties points at it).
set -eu
T=${1:-target}
S="-S src/main/res"
P=com.u8.peranyo:com.appsflyer
for d in "$T"/aar/*; do
  [ -d "$d/res" ] || continue
  # aapt 1 rejects some things aapt2 accepts: <id name=.../> tags, format="..." on android: attrs
  # in a declare-styleable, and @id/ references to ids a layout declares further down.
  # android:lStar (API 31, core >= 1.7.0) is not in the API 29 framework-res.apk: core's styleable
  # gets a local float attr "android_lStar" instead, which keeps the index field
  # R.styleable.ColorStateListItem_android_lStar that ColorStateListInflaterCompat reads.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
A=""
[ -d src/main/assets ] && A="-A src/main/assets"
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $S $A \
  --extra-packages "$P" -J "$T/generated-sources/r" -F "$T/resources.ap_"
