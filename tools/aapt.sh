#!/bin/bash
# aapt.sh APP_RES MANIFEST AARS_DIR OUT_DIR TEST_CLASSES_DIR APP_PACKAGE [OWN_PACKAGE...]
# OWN_PACKAGEs (the framework, built in the same module) get R and R2 from the app's resources too.
# Compiles app res + every unpacked AAR's res (AARS_DIR/*/res) with aapt v1 into OUT_DIR/resources.ap_,
# generates R.java for the app package and every AAR package (+ R2 for the app), and writes test_config.properties.
set -euo pipefail
APP_RES=$1; MANIFEST=$2; AARS=$3; OUT=$4; TCLS=$5; PKG=$6; shift 6; OWN=("$@")
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$OUT/res-copy" "$OUT/r"; mkdir -p "$OUT/res-copy" "$OUT/r" "$TCLS/com/android/tools"
SARGS=(-S "$APP_RES"); PKGS=("${OWN[@]}")
# order: priority file first (higher-level libraries override lower), then the rest alphabetically
for d in "$AARS"/*/; do
  n=$(basename "$d")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$OUT/res-copy/$n"
  # aapt v1 fixes: <id name="x"/> -> <item type="id" name="x"/>; drop android:lStar (API 31) from styleables
  find "$OUT/res-copy/$n" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"[[:space:]]*></id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
  SARGS+=(-S "$OUT/res-copy/$n")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" "${SARGS[@]}" \
  -I "$FW" -J "$OUT/r" --extra-packages "$EXTRA" -F "$OUT/resources.ap_"
# core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar: alias it to the app-namespace lStar index
find "$OUT/r" -name R.java -exec sed -i -E \
  's#^([[:space:]]*)public static final int ColorStateListItem_lStar[[:space:]]*=[[:space:]]*([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' {} +
# R2 (ButterKnife in Kotlin): same ids, final, class R2 in the app package
for p in "$PKG" "${OWN[@]}"; do
  R=$OUT/r/${p//.//}/R.java
  sed -e 's/public final class R {/public final class R2 {/' "$R" > "$(dirname "$R")/R2.java"
done
cat > "$TCLS/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$(readlink -f "$MANIFEST")
android_resource_apk=$(readlink -f "$OUT/resources.ap_")
android_custom_package=$PKG
EOP
echo "aapt: $((${#SARGS[@]}/2)) res dirs, $(echo "$EXTRA" | tr ':' '\n' | wc -l) extra packages"
