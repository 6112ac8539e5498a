#!/usr/bin/env bash
# Runs before compiling (Maven's generate-sources phase): unpacks the AARs that Maven copied
# (their classes onto the class path, their res/ for aapt) and generates R with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-aar-classes
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
res_args=()
packages=com.syreLio:com.aldelix.lib.choose:com.lib:com.fytlib
for aar in $T/aars/*.aar; do
	dir=$T/aar/$(basename "$aar" .aar)
	if [ ! -d "$dir" ]; then
		mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
		[ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
	fi
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res_args+=(-S "$dir/res")
		packages+=":$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
	fi
done
# test-scope AARs (androidx.test:monitor for Robolectric): surefire adds them to the test class path
for aar in $T/test-aars/*.aar; do
	[ -e "$aar" ] || continue
	unzip -p "$aar" classes.jar > $T/test-aar-classes.jar
	unzip -qo $T/test-aar-classes.jar -d $T/test-aar-classes
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
	-I $FRAMEWORK --extra-packages "$packages" -J $T/generated-sources/r -F $T/resources.ap_
# the committed com/ixrelia/innercity/agency/Manifest.java is the one that stays
rm -f $T/generated-sources/r/com/ixrelia/innercity/agency/Manifest.java
