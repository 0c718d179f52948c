#!/usr/bin/env bash
# Runs at generate-sources: lays out the sources that compile, unpacks the AARs, writes R with aapt
# and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
t=$top/target

# 1. sources: every file of src/main/java but those build/excluded.txt names and the R$ record files
rm -rf "$t/src" && mkdir -p "$t/src"
declare -A excluded=()
while IFS= read -r f; do
  f=${f%%#*}; f=${f%"${f##*[![:space:]]}"}
  [ -n "$f" ] && excluded[$f]=1
done < build/excluded.txt
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') |
while IFS= read -r f; do
  [ -n "${excluded[$f]:-}" ] && continue
  case "$f" in com/zalletra/R\$*.java) continue;; esac
  mkdir -p "$t/src/$(dirname "$f")"
  ln -s "$top/src/main/java/$f" "$t/src/$f"
done

# 2. AARs: classes into target/classes (test-only ones into target/test-classes), res and packages kept
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-x"
res_args=() packages=()
unpack() { # aar, classes folder
  local name dir
  name=$(basename "$1" .aar); dir=$t/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$1")
  fi
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && jar xf "$j")
  done
  # keep the Kotlin module files: Kotlin finds top-level functions (viewModelScope...) through them
  find "$2/META-INF" -type f ! -name '*.kotlin_module' -delete 2>/dev/null || true
}
for aar in "$t"/aar/*.aar; do
  [ -e "$aar" ] || continue
  unpack "$aar" "$t/classes"
  dir=$t/aar-x/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$t"/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$t/aar/$(basename "$aar")" ] && continue
  unpack "$aar" "$t/test-classes"
done

# 3. R for the app, for each R package that the code reads, and for each AAR with resources
own=(com.solvilix.codetime com.solvilix.biz.reading res app.reading com.solvilix.lib.shield
  com.solvilix.biz.wg.base com.solvilix.biz.phoneme
  app.reading.ui app.layout.elements app.storage com.solvilix.solvilix_flutter_plugin_core
  com.solvilix.codetime.boot com.solvilix.codetime.biz.commondialog
  com.solvilix.codetime.biz.customdialog com.solvilix.codetime.login
  com.solvilix.biz.reading.book com.solvilix.biz.reading.book.article
  com.solvilix.biz.reading.book.article.view com.solvilix.biz.reading.root
  com.solvilix.biz.reading.ws.view com.solvilix.biz.reading.utils
  com.solvilix.biz.phoneme.guide com.solvilix.biz.phoneme.lesson
  com.solvilix.biz.wg.base.appcomponents.activity)
extra=$(IFS=:; echo "${packages[*]}:${own[*]}")
rm -rf "$t/gen" && mkdir -p "$t/gen"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$t/gen" \
  --extra-packages "$extra" -F "$t/resources.ap_"
rm -f "$t/gen/com/zalletra/Manifest.java"   # the given one stands in src/main/java

# 4. Robolectric reads the app's real resources and manifest
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.zalletra
PROPS
