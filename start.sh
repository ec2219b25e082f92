#!/usr/bin/env bash
# Starts the app: the stand-in transit server and the Parse server (on its own PostgreSQL) of
# stubs/ on this machine, then the app under Robolectric through
# src/test/java/.../StartExample.java, which prints what its screens show.
cd "$(dirname "$0")"
python3 stubs/server/server.py 2>/dev/null &
server=$!
bash stubs/parse-server/start.sh > /tmp/trimetgo-parse.log 2>&1 &
parse=$!
trap 'kill $server; kill $parse; wait' EXIT
until grep -q "Seeded" /tmp/trimetgo-parse.log 2>/dev/null; do
    kill -0 $parse 2>/dev/null || { cat /tmp/trimetgo-parse.log; exit 1; }
    sleep 1
done
mvn -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false | grep -v '^\[Robolectric\]'
