#!/bin/sh
# Prepares the local MariaDB for the SQL tool; safe to run again. Starts the server when it is
# stopped, gives root@localhost the password that SQL.connect uses for TCP logins (the socket
# login of the system's root keeps working), and root's loopback accounts too, which a TCP login
# from this machine matches first; then loads the schema.
set -e
cd "$(dirname "$0")"
if ! mariadb -uroot -e 'SELECT 1' >/dev/null 2>&1; then
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
  for i in $(seq 30); do mariadb -uroot -e 'SELECT 1' >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
ALTER USER root@localhost IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('DB_PASSWORD_PLACEHOLDER');
ALTER USER IF EXISTS root@'127.0.0.1' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER';
ALTER USER IF EXISTS root@'::1' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER';
SQL
mariadb -uroot < studentLogs.sql
