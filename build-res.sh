#!/usr/bin/env bash
# Run by Maven in target/ (generate-sources): unpacks the AARs that dependency:copy-dependencies put
# in aar/main and aar/test (their classes into the class path, their res/ for aapt), then Debian's
# aapt makes R for the app and for each library with resources, and the .ap_ Robolectric loads.
set -e
base=$1
mkdir -p classes test-classes generated-sources/r
for kind in main test; do
  out=classes; [ $kind = test ] && out=test-classes
  for a in aar/$kind/*.aar; do
    d=aar/x/$kind/$(basename $a .aar)
    mkdir -p $d && unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
      [ -f $j ] && unzip -qo $j -d $out -x 'META-INF/*'
    done
  done
done
res=; pkgs=
for d in aar/x/main/*; do
  [ -d $d/res ] && res="$res -S $d/res"
  [ -s $d/R.txt ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
# aapt v1 takes no <id name="x"/> in values.xml.
sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' aar/x/main/*/res/values/values.xml
aapt package -f -m --auto-add-overlay --extra-packages ${pkgs#:} -M $base/src/main/AndroidManifest.xml \
  -S $base/src/main/res $res -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_
