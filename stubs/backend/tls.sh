#!/bin/bash
# Makes the local backend's TLS material in target/tls (not committed): a key pair whose certificate names every host
# of ./hosts and 127.0.0.1 (server.p12, the server's), and a trust store holding that certificate (trust.p12, for the
# apps' runs: -Djavax.net.ssl.trustStore). Kept while the hosts file is unchanged.
set -euo pipefail
cd "$(dirname "$0")"
out=target/tls
if [ -f $out/trust.p12 ] && [ $out/trust.p12 -nt hosts ]; then exit 0; fi
rm -rf $out && mkdir -p $out
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' hosts)ip:127.0.0.1
keytool -genkeypair -keystore $out/server.p12 -storetype PKCS12 -storepass backend -alias backend -keyalg RSA \
  -keysize 2048 -validity 3650 -dname "CN=local backend" -ext "SAN=$san" >/dev/null 2>&1
keytool -exportcert -keystore $out/server.p12 -storepass backend -alias backend -file $out/backend.cer >/dev/null 2>&1
keytool -importcert -noprompt -keystore $out/trust.p12 -storetype PKCS12 -storepass backend -alias backend \
  -file $out/backend.cer >/dev/null 2>&1
