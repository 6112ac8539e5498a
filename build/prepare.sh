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
# the replacement server's certificate (stubs/server): self-signed for every host of stubs/hosts, and
# a trust store holding it, which the test JVM and the start trust (-Djavax.net.ssl.trustStore)
S=$T/stub-server
if [ ! -f $S/trust.p12 ] || [ stubs/hosts -nt $S/trust.p12 ]; then
	rm -rf $S && mkdir -p $S
	san=$(awk '!/^#/ && NF > 1 {printf ",dns:%s", $2}' stubs/hosts)
	keytool -genkeypair -alias server -keyalg RSA -validity 3650 -dname CN=stub-server -ext "SAN=dns:localhost$san" \
		-storetype PKCS12 -keystore $S/server.p12 -storepass changeit -keypass changeit
	keytool -exportcert -alias server -keystore $S/server.p12 -storepass changeit -file $S/server.cer
	keytool -importcert -noprompt -alias server -file $S/server.cer -storetype PKCS12 -keystore $S/trust.p12 -storepass changeit
fi
