#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that the dependency plugin copied to
# target/aars (their classes onto the class paths), then has aapt make R and resources.ap_
# from the app's res and the libraries' res, and writes Robolectric's test_config.properties.
set -euo pipefail
t=target
rm -rf "$t/aar"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
for kind in main test; do
    out="$t/classes"
    if [ "$kind" = test ]; then out="$t/test-classes"; fi
    for aar in "$t/aars/$kind"/*.aar; do
        d="$t/aar/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$d"
        for jar in "$d/classes.jar" "$d"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
        done
        # aapt rejects these two: copies of support-compat and coordinatorlayout 28.0.0.
        case "$d" in *androidx.core.core-1.0.0|*androidx.coordinatorlayout.coordinatorlayout-1.0.0) continue;; esac
        if [ "$kind" = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview:androidx.core:androidx.coordinatorlayout:com.google.android.gms.base:com.google.android.gms.common \
    -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.telvero.www.yaantradataapp
PROPS
