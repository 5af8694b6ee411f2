#!/usr/bin/env bash
# Starts the Parse backend stand-in (server.js) once: installs PostgreSQL and parse-server if missing,
# makes the stand-ins' keystore if the build has not yet, and waits until https://api.parse.com/1/ answers.
# Usage: stubs/parse/start.sh [keystore, default target/stubs.jks]
set -euo pipefail
cd "$(dirname "$0")/../.."
KEYSTORE=$(realpath -m "${1:-target/stubs.jks}")
HOST=$(awk '/ api\.parse\.com( |$)/ {print $1}' stubs/hosts)
# Up already with this keystore's certificate: done. Up with another build directory's keystore: that
# keystore is copied to this one (called before the JVM's first TLS use, so the JVM trusts the server).
PEM=$(mktemp)
up() { keytool -exportcert -rfc -alias stubs -keystore "$KEYSTORE" -storepass changeit > "$PEM" 2>/dev/null &&
  curl -s --cacert "$PEM" --resolve "api.parse.com:443:$HOST" https://api.parse.com/1/health | grep -q ok; }
if up; then exit 0; fi
if curl -sk --resolve "api.parse.com:443:$HOST" https://api.parse.com/1/health | grep -q ok && [ -f stubs/parse/server.p12 ]; then
  mkdir -p "$(dirname "$KEYSTORE")" && cp stubs/parse/server.p12 "$KEYSTORE" && exit 0
fi
command -v pg_ctlcluster >/dev/null || apt-get install -y -q postgresql
[ -d stubs/parse/node_modules/parse-server ] || (cd stubs/parse && npm ci --no-audit --no-fund)
if [ ! -f "$KEYSTORE" ]; then
  mkdir -p "$(dirname "$KEYSTORE")"
  keytool -genkeypair -keystore "$KEYSTORE" -storepass changeit -keypass changeit -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname 'CN=*.service.example' -ext SAN=dns:*.service.example,dns:*.server.example,dns:*.notification.example,dns:*.example,dns:api.parse.com,dns:www.googleapis.com,dns:localhost
fi
CLUSTER=$(pg_lsclusters -h | awk 'NR==1 {print $1" "$2}')
pg_ctlcluster $CLUSTER start 2>/dev/null || true
su postgres -c "psql -tc \"SELECT 1 FROM pg_roles WHERE rolname='parse'\"" | grep -q 1 || su postgres -c "psql -c \"CREATE ROLE parse LOGIN PASSWORD 'parse'\""
su postgres -c "psql -tc \"SELECT 1 FROM pg_database WHERE datname='parse'\"" | grep -q 1 || su postgres -c "createdb -O parse parse"
mkdir -p target
cp "$KEYSTORE" stubs/parse/server.p12
PARSE_SERVER_LOGS_FOLDER=target/parse-logs nohup node stubs/parse/server.js stubs/parse/server.p12 changeit "$HOST" > target/parse-server.log 2>&1 &
for i in $(seq 60); do
  up && exit 0
  sleep 1
done
cat target/parse-server.log; exit 1
