#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (it puts none on a class path) and runs Debian's aapt.
# $1: the compile-scope AARs, $2: all test-scope AARs (colon-separated paths).
# Each AAR's classes go into target/classes (test-only ones into target/test-classes);
# aapt writes the R classes of the app and the libraries and the resource package app.ap_.
set -e
cd "$(dirname "$0")"
out=target/aars
rm -rf "$out" && mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
res=(-S src/main/res)
packages=()
n=0
unpack() { # aar, classes folder
    n=$((n + 1))
    mkdir -p "$out/$n"
    unzip -q -o "$1" -d "$out/$n"
    for jar in "$out/$n"/classes.jar "$out/$n"/libs/*.jar; do # 11: a jar with nothing but META-INF
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }
    done
    return 0
}
IFS=: read -ra main <<< "$1"
IFS=: read -ra test <<< "$2"
for aar in "${main[@]}"; do
    [ -n "$aar" ] || continue
    unpack "$aar" target/classes
    [ -d "$out/$n/res" ] && res+=(-S "$out/$n/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$n/AndroidManifest.xml" | head -1)")
done
for aar in "${test[@]}"; do
    [ -n "$aar" ] || continue
    [[ ":$1:" == *":$aar:"* ]] && continue
    unpack "$aar" target/test-classes
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J target/generated-sources/r -F target/app.ap_
