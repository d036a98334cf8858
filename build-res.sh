#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that it copied to target/aar, puts their
# classes on the class paths, and builds R and the resource apk with Debian's aapt; Robolectric
# finds the app through target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FRAMEWORK ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
mkdir -p $B/classes $B/test-classes/com/android/tools $B/generated-sources/r
res=() pkgs=()
for f in $B/aar/*.aar; do
  d=${f%.aar}
  rm -rf $d && mkdir -p $d && (cd $d && jar xf $f)
  if [ -f $d/classes.jar ]; then (cd $B/classes && jar xf $d/classes.jar); fi
  if [ -d $d/res ]; then res+=(-S $d/res); fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I $FRAMEWORK \
  -J $B/generated-sources/r -F $B/resources.ap_
cat > $B/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=org.galnevel.main
PROPS
