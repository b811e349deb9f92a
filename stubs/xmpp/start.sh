#!/bin/bash
# Starts the app's XMPP server (Debian's prosody, stubs/xmpp/prosody.cfg.lua) on 127.0.0.1:5222 in the background,
# with a self-signed certificate for ppcar.local made into the run dir. Does nothing if it is already running.
RUN=/tmp/ppcar-xmpp
DIR=$(cd "$(dirname "$0")" && pwd)
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if [ -f "$RUN/prosody.pid" ] && kill -0 "$(cat "$RUN/prosody.pid")" 2>/dev/null && up; then exit 0; fi
if up; then
	echo "127.0.0.1:5222 is taken by another server (Debian's own prosody service? service prosody stop)" >&2
	exit 1
fi
# the HTTP replacement keeps its users in memory: a new start begins with no accounts
rm -rf "$RUN/data"
mkdir -p "$RUN/data"
[ -f "$RUN/ppcar.local.key" ] || openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=ppcar.local \
	-addext subjectAltName=DNS:ppcar.local -keyout "$RUN/ppcar.local.key" -out "$RUN/ppcar.local.crt" 2>/dev/null
prosody -D --config "$DIR/prosody.cfg.lua" || exit 1
for i in $(seq 50); do
	if up; then exit 0; fi
	sleep 0.2
done
echo "prosody did not open 127.0.0.1:5222, see $RUN/prosody.log" >&2
exit 1
