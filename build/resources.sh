#!/usr/bin/env bash
# Run by the pom (generate-sources): unpacks each AAR that Maven copied to target/aar, puts its
# classes on the class path, and runs aapt once for the resource apk and every package's R.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r
for a in $t/aar/*.aar; do
  d=$t/aar-unpacked/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes -x 'META-INF/*'; fi
    done
  fi
done
if [ -f $t/easytranslate.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $t/easytranslate.ap_)" ]; then
  exit 0
fi
args=()
pkgs=io.github.mitavex.easytranslate
for d in $t/aar-unpacked/*; do
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then args+=(-A "$d/assets"); fi
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --auto-add-overlay --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -F $t/easytranslate.ap_
