#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into target/classes),
# then runs aapt once over the app's resources and theirs: R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r
res_args=()
packages=()
for aar in $T/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in $T/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  mkdir -p $T/test-classes
  unzip -qo "$aar" classes.jar -d $T/test-aars/tmp && unzip -qo $T/test-aars/tmp/classes.jar -d $T/test-classes -x 'META-INF/*' || [ $? -eq 11 ]
done
packages+=(com.sw.waterfall)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
