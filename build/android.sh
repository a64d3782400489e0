#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources) from the project root, after copy-dependencies has put
# the AARs in target/aar/main and target/aar/test: unpacks their classes into the class folders,
# has aapt make R and target/resources.ap_ from src/main/res and the AARs' res, and points
# Robolectric at the manifest and that resource file.
set -e
t=target
res="-S src/main/res"
pkgs=
for a in $t/aar/main/*.aar $t/aar/test/*.aar; do
  kind=$(basename $(dirname $a))
  d=$t/aar/x/$(basename $a .aar)
  rm -rf $d && mkdir -p $d
  unzip -qo $a -d $d
  out=$t/classes
  [ $kind = test ] && out=$t/test-classes
  mkdir -p $out
  for j in $d/classes.jar $d/libs/*.jar; do
    if [ -f $j ]; then unzip -qo $j -d $out; fi
  done
  [ $kind = main ] || continue
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  # androidx.core's R is committed (src/main/java/androidx/core/R.java); aapt must not make another.
  if [ $p != androidx.core ]; then pkgs=$pkgs:$p; fi
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $res --extra-packages ${pkgs#:} \
  -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  $PWD/src/main/AndroidManifest.xml $PWD/$t/resources.ap_ > $t/test-classes/com/android/tools/test_config.properties
