-- Prosody (Debian's package) config for the app's XMPP server on this machine: started by stubs/xmpp/start.sh.
-- Accounts and pushes come from the HTTP backend's replacement (stubs/server/XmppPusher.java).
local run = "/tmp/ppcar-xmpp"

run_as_root = true
pidfile = run .. "/prosody.pid"
data_path = run .. "/data"
log = { info = run .. "/prosody.log" }
certificates = run -- ppcar.local.crt/.key, made by start.sh

modules_enabled = { "roster", "saslauth", "tls", "disco", "register", "admin_adhoc", "posix", "ping" }
modules_disabled = { "s2s" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }

c2s_require_encryption = true
authentication = "internal_hashed"
allow_registration = true
allowlist_registration_only = true
-- the push sender; it may set users' passwords (XEP-0133)
admins = { "ppcar_system@ppcar.local" }

VirtualHost "ppcar.local"
