#!/bin/bash
# Run by Maven in target/: unpacks the AARs that copy-dependencies left in aar/, puts their classes in
# classes/, and has Debian's aapt make R for the app and each AAR's package, and the resource apk for Robolectric.
set -e
rm -rf aar-x gen; mkdir -p aar-x gen classes test-classes/com/android/tools
S=; P=
for a in aar/*.aar; do
  d=aar-x/$(basename $a .aar); unzip -qo $a -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d classes; fi
  if [ -d $d/res ]; then S="$S -S $d/res"; fi
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt p -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J gen --extra-packages ${P#:} -F app.ap_
echo "android_resource_apk=$PWD/app.ap_" > test-classes/com/android/tools/test_config.properties
