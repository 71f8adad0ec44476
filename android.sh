#!/bin/bash
# Run by Maven before compiling: does the Android steps that Maven can't.
# Unpacks the AARs that the dependency plugin copied to target/aar, runs Debian's aapt to make R (the
# app's and the libraries') and the resource apk that Robolectric loads, and makes the stub services'
# key, the trust store and hosts file that the test JVM is given (see pom.xml and stubs/).
set -e
t=target
hosts="travel.paytm.com www.makemytrip.com railsinfo-services.makemytrip.com"
rm -rf $t/aar-x
res=() packages=()
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  mkdir -p $out
  for aar in $t/aar/$kind/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*'
    if [ $kind = main ] && [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ $kind = main ] && [ -f "$d/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
  done
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/app.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
echo "android_resource_apk=$PWD/$t/app.apk" > $t/test-classes/com/android/tools/test_config.properties

rm -f $t/stub.p12 $t/stub.cer $t/trust.p12
keytool -genkeypair -alias stub -keyalg RSA -dname CN=stub -validity 3650 -storetype PKCS12 \
  -keystore $t/stub.p12 -storepass changeit -ext "SAN=dns:${hosts// /,dns:}" 2>/dev/null
keytool -exportcert -alias stub -keystore $t/stub.p12 -storepass changeit -file $t/stub.cer 2>/dev/null
keytool -importcert -noprompt -alias stub -file $t/stub.cer -storetype PKCS12 \
  -keystore $t/trust.p12 -storepass changeit 2>/dev/null
echo "127.0.0.1 $hosts" > $t/hosts
