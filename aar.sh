# Unpacks the AARs that maven-dependency-plugin copied to target/aar, compiles all resources and assets with aapt.
set -e
T=$PWD/target; rm -rf $T/aarx $T/r; mkdir -p $T/aarx $T/r $T/classes $T/test-classes/com/android/tools
S="-S src/main/res"; P=""
for a in $T/aar/*.aar; do
  d=$T/aarx/$(basename $a .aar); unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d $d/res ]; then sed -i 's/<id name=/<item type="id" name=/;s/<\/id>/<\/item>/' $d/res/values*/*.xml 2>/dev/null || true
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
aapt package -f -m --auto-add-overlay --min-sdk-version 21 -M src/main/AndroidManifest.xml -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk $S --extra-packages ${P#:} -J $T/r -F $T/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dradanex\n' \
  $PWD/src/main/AndroidManifest.xml $T/app.ap_ > $T/test-classes/com/android/tools/test_config.properties
