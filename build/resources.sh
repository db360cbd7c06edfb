#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars: their classes go on the
# class path (target/classes; the test-only ones into target/test-classes), and Debian's aapt
# compiles their res/ folders with the app's into R classes and the resources file that
# Robolectric reads (target/resources.ap_, named in com/android/tools/test_config.properties).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"
res=() packages=()
for f in "$aars"/*.aar "$aars"/*.jar; do
  name=$(basename "${f%.*}")
  out=$target/classes
  case "$name" in monitor-*) out=$target/test-classes ;; esac
  if [ "${f##*.}" = jar ]; then unzip -qo "$f" -d "$out" -x 'META-INF/*' 2>/dev/null; continue; fi
  dir=$aars/$name
  rm -rf "$dir" && unzip -qo "$f" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null
  case "$name" in monitor-*) continue ;; esac
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ace.purpleiptv.player
PROPS
