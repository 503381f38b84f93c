#!/bin/bash
# Run by the build (pom.xml): unpacks the AARs that Maven copied to target/aar, puts their classes
# in target/classes, and has Debian's aapt make R (for the app and each AAR's package) and the
# resources apk that Robolectric loads.
set -e
cd target
mkdir -p classes generated-sources/r
res=() pkgs=()
for a in aar/*.aar; do
    d=${a%.aar}
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.ap_
