#!/bin/sh
# Build step run by pom.xml: unpacks the AARs that Maven copied to target/aar, puts each one's
# classes.jar on the class path (target/classes, or target/test-classes for the test AARs), and has
# aapt make R for the app and every AAR package, and the compiled resources that Robolectric reads.
set -e
cd "$(dirname "$0")"
t=target
for f in $t/aar/*/*.aar; do
  d=$t/aars/$(basename "$f" .aar)
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -qo "../../../$f")
  case "$f" in
    */test/*) out=$t/test-classes ;;
    *) out=$t/classes; [ -d "$d/res" ] && res="$res -S $d/res" ;;
  esac
  mkdir -p "$out" && unzip -qo "$d/classes.jar" -d "$out"
done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aars/*/AndroidManifest.xml | sort -u | paste -sd: -)
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $res \
  --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -F $t/resources.ap_ --extra-packages "$packages"
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=co.telnofen.bxsdkdemo
END
