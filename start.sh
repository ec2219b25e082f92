#!/usr/bin/env bash
# Starts the app: the stand-in server of stubs/ on this machine, then the app under Robolectric
# through src/test/java/.../StartExample.java, which prints what its screens show.
cd "$(dirname "$0")"
python3 stubs/server/server.py &
server=$!
trap 'kill $server 2>/dev/null' EXIT
sleep 1
mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
    | grep -v '^\[Robolectric\]'
