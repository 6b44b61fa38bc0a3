#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes into target/classes (test-scope ones into
# target/test-classes), then runs aapt once over the app's and the libraries' res. aapt writes R
# for the app and each library package, and target/resources.ap_ (resources, manifest and
# assets) that Robolectric loads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
jar="${JAVA_HOME:+$JAVA_HOME/bin/}jar"
mkdir -p target/classes target/test-classes target/generated-sources/r
res=()
packages=()
for aar in target/aars/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir="target/aars/unpacked/$scope/$(basename "$aar" .aar)"
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && "$jar" xf "$root/$aar")
    classes=target/classes
    [ "$scope" = test ] && classes=target/test-classes
    if [ -f "$dir/classes.jar" ]; then
        (cd "$classes" && "$jar" xf "$root/$dir/classes.jar")
    fi
    if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F target/resources.ap_
