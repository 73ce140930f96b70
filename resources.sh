#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that target/aar holds onto the class paths,
# compiles the app's and the AARs' resources with aapt into R classes and a resource apk, and tells
# Robolectric where that apk is.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aars"
res=() packages=()
for aar in "$t"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aars/$name
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  out=$t/classes
  [ -e "$t/aar/main/$name.aar" ] || out=$t/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$d/jar"
  done
  if [ -d "$d/jar" ]; then
    # Several AARs ship the same kotlin_module name; keep each.
    for m in "$d"/jar/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "${m%/*}/$name-${m##*/}"; done
    mkdir -p "$out" && cp -r "$d/jar/." "$out"
  fi
  if [ -d "$d/res" ] && [ "$out" = "$t/classes" ]; then
    # aapt v1 reads neither <id name=…/>, a format on an android: attr, nor @id/ to an id it has not seen.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.gazettelive
PROPS
