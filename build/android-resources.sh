#!/usr/bin/env bash
# Puts the AAR libraries' classes on the class path and has aapt (v1, Debian) make the R classes
# of the app, the framework and every library, and the resource apk Robolectric reads.
# Called by Maven (exec-maven-plugin) from the project's root with the build directory as $1.
set -euo pipefail
T="$1"
X=$T/aar-x
rm -rf "$X" $T/generated-sources/r
mkdir -p "$X" $T/classes $T/test-classes $T/generated-sources/r

unpack() { # $1: folder of AARs, $2: where their classes go; test AARs the app has are skipped
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        [ "$1" = $T/aar-test ] && [ -e "$T/aar/$(basename "$aar")" ] && continue
        d="$X/$(basename "$aar" .aar)"
        unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] || continue
            unzip -q -o "$jar" -d "$2"
        done
    done
}
unpack $T/aar $T/classes
if [ -d $T/aar-test ]; then unpack $T/aar-test $T/test-classes; fi
rm -rf "$X"/*/jni  # nothing native is needed on the JVM

# aapt v1 does not read three aapt2 forms that these AARs use.
resdirs=() packages=()
for d in "$X"/*/; do
    if [ -d "$d/res" ]; then
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
        resdirs+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
# Forward @id/ references in library layouts: declare every id once.
ids=$X/ids/values/ids.xml
mkdir -p "$(dirname "$ids")"
{
    echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    grep -rhoE '@\+?id/[A-Za-z0-9_]+' src/main/res "$X"/*/res 2>/dev/null | sed -E 's#@\+?id/##' | sort -u \
        | sed 's#.*#<item type="id" name="&"/>#'
    echo '</resources>'
} > "$ids"

extra=$(printf '%s\n' com.dravabex.gameframework "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    --min-sdk-version 21 --target-sdk-version 29 \
    -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -S "$X/ids" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_

find $T/generated-sources/r -name R.java > $T/r-sources.txt
javac -nowarn -encoding UTF-8 --release 17 -d $T/classes @$T/r-sources.txt
