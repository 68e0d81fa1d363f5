#!/bin/bash
# Makes the stand-in server's self-signed certificate (for every name in stubs/hosts) and the trust store that
# the JVM is given (-Djavax.net.ssl.trustStore), when they are missing.
set -e
D=${1:-target/stubs}; mkdir -p "$D"
[ "$D/truststore.jks" -nt "$(dirname "$0")/hosts" ] && exit 0
SAN=$(grep -v '^#' "$(dirname "$0")/hosts" | awk '$1 ~ /^127\./{for(i=2;i<=NF;i++) printf "dns:%s,", $i}')ip:127.0.0.1
rm -f "$D/server.jks" "$D/server.crt" "$D/truststore.jks"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=applb.example \
  -ext "SAN=$SAN" -keystore "$D/server.jks" -storepass changeit -keypass changeit -noprompt >/dev/null 2>&1
keytool -exportcert -alias server -keystore "$D/server.jks" -storepass changeit -file "$D/server.crt" >/dev/null 2>&1
keytool -importcert -alias server -file "$D/server.crt" -keystore "$D/truststore.jks" -storepass changeit -noprompt >/dev/null 2>&1
