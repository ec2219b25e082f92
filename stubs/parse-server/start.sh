#!/usr/bin/env bash
# Starts a private PostgreSQL cluster (port 5433, its own socket folder) with a fresh database, the
# real Parse Server on it at http://localhost:1337/parse, and seeds the stops class. Runs until it
# is stopped, then stops both.
set -e
cd "$(dirname "$0")"
[ -d node_modules ] || npm ci --no-audit --no-fund
bin=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | tail -n 1)
if [ ! -x "$bin/initdb" ]; then
    apt-get update -q && apt-get install -y -q postgresql
    bin=$(ls -d /usr/lib/postgresql/*/bin | tail -n 1)
fi
data=/tmp/trimetgo-postgres
if [ ! -d "$data" ]; then
    install -d -o postgres "$data"
    su postgres -c "$bin/initdb -D $data -A trust -U postgres" >/dev/null
fi
su postgres -c "$bin/pg_ctl -D $data -o '-p 5433 -k /tmp' -l $data/log -w start" >/dev/null
trap 'kill $parse 2>/dev/null; su postgres -c "$bin/pg_ctl -D $data -w stop" >/dev/null' EXIT
su postgres -c "$bin/dropdb -h /tmp -p 5433 --if-exists trimetgo && $bin/createdb -h /tmp -p 5433 trimetgo"

export PARSE_MASTER_KEY=$(head -c 16 /dev/urandom | od -An -tx1 | tr -d ' \n')
export PARSE_DATABASE_URI=postgres://postgres@localhost:5433/trimetgo
node index.js &
parse=$!
until curl -s -o /dev/null http://localhost:1337/parse/health; do sleep 0.5; done
node seed.js
wait $parse
