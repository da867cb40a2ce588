#!/bin/bash
# Runs at generate-sources: links the sources that app/sources.list names into target/src (one
# list for kotlinc and javac), writes BuildConfig, and has Debian's aapt make R and the resource
# apk that Robolectric reads.
set -e
cd "$(dirname "$0")"
T="${1:-$PWD/target}"; LIST="${2:-sources.list}"
SRC=../src/main/java
rm -rf "$T/src" && mkdir -p "$T/src" "$T/generated-sources/r/com/fenbeno" "$T/classes/com/android/tools"
while read -r line; do
  line="${line%%#*}"; line="$(echo $line)"; [ -z "$line" ] && continue
  case "$line" in
    !*) rm -rf "$T/src/${line#!}";;
    *) mkdir -p "$T/src/$(dirname "$line")"; cp -rs "$PWD/$SRC/$line" "$T/src/$(dirname "$line")/";;
  esac
done < "$LIST"
cat > "$T/generated-sources/r/com/fenbeno/BuildConfig.java" <<'J'
package com.fenbeno;

public final class BuildConfig {
  public static final String FLAVOR = "online";
}
J
S=""; PK=""
for d in ../android-libs/target/aar/*/; do
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"
    PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m -J "$T/generated-sources/r" -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  $( [ -d ../src/main/assets ] && echo -A ../src/main/assets ) -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "app:com.synevik.library:lib.chat.sdk:app.video:${PK#:}" -F "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/../src/main/AndroidManifest.xml" "$T/resources.ap_" \
  > "$T/classes/com/android/tools/test_config.properties"
