#!/usr/bin/env bash
# Starts the program: the server stand-in (stubs/server.py) on 127.0.0.1, then the app itself
# (SquinkApp and MainActivity) in its host, Robolectric, which writes what its screens show to
# target/screens/ (PNG and text). Usage: ./start.sh [USER PASSWORD]  (e.g. ./start.sh demo demo to
# connect to the stand-in and sign in after the first screen). SQUINK_PORT sets the port (8730).
set -euo pipefail
cd "$(dirname "$0")"
port="${SQUINK_PORT:-8730}"
mkdir -p target
python3 stubs/server.py --port "$port" > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 50); do grep -q '^listening on' target/server.log && break; sleep 0.1; done
grep '^listening on' target/server.log
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dsquink.port="$port" \
    ${1:+-Dsquink.user="$1"} ${2:+-Dsquink.password="$2"}
