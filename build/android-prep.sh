#!/bin/bash
# Android build steps that Maven has no plugin for: run by exec-maven-plugin in generate-sources.
# 1. Puts the classes of the unpacked AARs (target/aar/*/classes.jar, libs/*.jar) in target/classes,
#    so that javac, kotlinc and the tests see them.
# 2. Runs Debian's aapt on the app's res/ and the AARs' res/: R.java for the app's package, every
#    other R package that the app's half of src/main/java names, and each library package with
#    resources; and the resource APK that Robolectric reads (test_config.properties).
set -euo pipefail
mod=$1; src=$2; skip=${3:-^$}
name=$(basename "$mod")
t=$mod/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

mkdir -p "$t/aar"
for f in "$t"/aarfiles/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'R.txt' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
  [ -d "$d/res" ] && python3 "$(dirname "$0")/aar-res-compat.py" "$d/res"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$t/classes" -x 'META-INF/*' 'module-info.class' 2>/dev/null || true
    # Kotlin finds top-level functions through the libraries' module files.
    [ -f "$j" ] && unzip -qqo "$j" 'META-INF/*.kotlin_module' -d "$t/classes" 2>/dev/null || true
  done
done

# R packages that the app's own files name (imports or qualified uses).
if [ "$name" = classic ]; then
  files=$(find "$src/com/ixnerex" -name '*.java' -o -name '*.kt' | grep -vE '/com/ixnerex/(whitelabel|webkit|taldezo)/')
else
  files=$(find "$src" -name '*.java' -o -name '*.kt' | grep -vE '/com/ixnerex/' ; find "$src/com/ixnerex/whitelabel" "$src/com/ixnerex/webkit" "$src/com/ixnerex/taldezo" -name '*.java' -o -name '*.kt')
fi
main=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$mod/src/main/AndroidManifest.xml" | head -1)
pkgs=$(echo "$files" | xargs grep -ohE '\b(com|android|androidx)(\.[a-z0-9_]+)+\.R\b' | sed 's/\.R$//' | sort -u)

resargs=(-S "$mod/src/main/res")
for d in "$t"/aar/*/; do
  if [ -d "$d/res" ] && ! [[ $(basename "$d") =~ $skip ]]; then
    resargs+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs"$'\n'"$p"
  elif [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs"$'\n'"$p"
  fi
done
extra=$(echo "$pkgs" | grep -v "^$main\$" | grep -v '^$' | sort -u | paste -sd:)

rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$mod/src/main/AndroidManifest.xml" -I "$fw" "${resargs[@]}" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
# androidx.core reads the colour-state-list attribute android:lStar (API 31), which the API 29 framework lacks and
# aar-res-compat.py drops: its R index points at the library's own lStar attribute, which the same lists carry.
find "$t/generated-sources/r" -name R.java -exec sed -i \
  's/^\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$mod/src/main/AndroidManifest.xml
android_custom_package=$main
PROPS
