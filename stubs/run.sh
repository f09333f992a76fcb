#!/usr/bin/env bash
# STAND-IN SERVERS (stubs/): runs a command with the stand-in server up.
# Makes, when missing, in stubs/.gen: a hosts file that maps every host that src/main/java names to
# 127.0.0.1 (built with grep from the code), a key pair with those names and a trust store holding its
# certificate, and the ID-card certificate (PKCS#12 with a random import key) of each user and of each
# user's role; then starts stubs/server/StandInServer.java on 127.0.0.1:443, runs the command, and
# stops the server. The test JVM reads the hosts file and the trust store (surefire's argLine).
# Usage: bash stubs/run.sh <command...>
set -euo pipefail
cd "$(dirname "$0")/.."
gen=stubs/.gen
mkdir -p "$gen"
hosts=$(grep -rhoE 'https://[A-Za-z0-9.-]+' src/main/java | sed 's#https://##' | sort -u)
if [ ! -f "$gen/truststore.p12" ] || [ "$hosts" != "$(cat "$gen/hosts.list" 2>/dev/null)" ]; then
  rm -f "$gen"/*.p12 "$gen"/server.cer
  san=$(echo "$hosts" | sed 's/^/dns:/' | paste -sd,)
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext "SAN=$san" -keystore "$gen/server.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
  keytool -exportcert -alias stand-in -keystore "$gen/server.p12" -storepass changeit -file "$gen/server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias stand-in -file "$gen/server.cer" -keystore "$gen/truststore.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
  echo "$hosts" > "$gen/hosts.list"
  echo "$hosts" | sed 's/^/127.0.0.1 /' > "$gen/hosts"
fi
# each stand-in's host, read from the app's own constants (the ID portal's from the certificate screen, the
# password-change site's from the link that the sign-in code looks for)
host() { grep -rhoE "\\b$1 = \"https://[^\"/]+" src/main/java | head -1 | sed 's#.*https://##'; }
cert_screen=src/main/java/com/example/dev/myhandi/ui/idcard/OuidCertViewActivity.java
idportal=$(grep -oE 'loadUrl\("https://[^"/]+' $cert_screen | sed 's#.*https://##')
idauth=$(grep -oE 'startsWith\("https://[^"/]+' $cert_screen | sed 's#.*https://##')
registration=$(grep -rhoE 'https://[^"/]+/AttributeRegistSite/RequestServlet' src/main/java | head -1 | sed 's#https://##; s#/.*##')
# the ID-card certificate (PKCS#12) and its import key of each user and of each role's ID-card id, for the ID portal
for user in $(tail -n +2 stubs/data/users.csv | cut -d, -f1) $(tail -n +2 stubs/data/users.csv | cut -d, -f6 | tr '|' '\n' | cut -sd: -f2); do
  if [ ! -f "$gen/idcard-$user.p12" ]; then
    key=$(head -c 12 /dev/urandom | od -An -tx1 | tr -d ' \n')
    keytool -genkeypair -alias idcard -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=$user" \
      -keystore "$gen/idcard-$user.p12" -storetype PKCS12 -storepass "$key" >/dev/null 2>&1
    echo "$key" > "$gen/idcard-$user.key"
  fi
done
: > "$gen/server.log"
java -Didcard.dir="$gen" stubs/server/StandInServer.java stubs/data "$gen/server.p12" changeit \
  idp="$(host AUTH_BASE_URL)" mfa="$(host AUTH_MFA_BASE_URL)" portal="$(host MYHANDAI_DOCUMENT_ROOT_URL)" \
  public="$(host MACHIKANE_ROOT_URL)" campus="$(host KOAN_DOCUMENT_ROOT_URL)" alumni="$(host ALUMNI_ROOT_URL)" \
  external="$(host EXTERNAL_ROOT_URL)" idportal="$idportal" idauth="$idauth" registration="$registration" > "$gen/server.log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 60); do
  grep -q listening "$gen/server.log" && break
  kill -0 $server 2>/dev/null || { cat "$gen/server.log"; exit 1; }
  sleep 0.5
done
"$@"
