#!/bin/bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, and makes R (for the
# app and each AAR's package) and the resource package with Debian's aapt, from src/main/res and
# each AAR's res/.
set -e
out=target
res=() packages=()
for aar in "$out"/aar/*.aar "$out"/test-aar/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    unzip -qo "$aar" -d "$dir"
    case "$aar" in
        "$out"/aar/*) classes="$out/classes"
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)") ;;
        *) classes="$out/test-classes" ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/app.ap_"
# Robolectric finds the app's resources and manifest through this file on the test class path.
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$out/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.evsaro.multiappuninstaller
PROPS
