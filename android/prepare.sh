#!/bin/sh
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt) and makes R with aapt.
set -e
cd "$(dirname "$0")/.."
T=target
# the compiled set is copied anew from the pom's list each build
rm -rf $T/aar $T/app-sources && mkdir -p $T/aar $T/classes $T/generated-sources/r
res="" pkgs=""
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # aapt reads <item type="id"> where the AARs, made by aapt2, write <id>
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"[^/]*/>|<item type="id" name="\1"/>|g' {} +
    # framework-res.apk here is API 29, which has no android:lStar (API 31)
    find "$d/res" -name '*.xml' -exec sed -i -e '/<attr name="android:lStar"/d' -e 's/ android:lStar="[^"]*"//' {} +
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
C=node_modules/@capacitor/android/capacitor/src/main
M=node_modules/@jofr/capacitor-media-session/android/src/main
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -S $C/res -S $M/res $res \
  --extra-packages "com.getcapacitor.android:com.lanrelor.exoplayerradio:io.github.jofr.capacitor.mediasessionplugin$pkgs" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J $T/generated-sources/r -F $T/resources.ap_
# the Apple Music SDK's native libraries: empty stand-ins (stubs/lib/native) on the tests' java.library.path
mkdir -p $T/native
for n in c++_shared appleMusicSDK; do cc -shared -fPIC -o $T/native/lib$n.so stubs/lib/native/applemusic.c; done
