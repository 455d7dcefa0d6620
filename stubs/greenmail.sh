#!/bin/sh
# Stands in for the mail service (Gmail's IMAP server) whose accounts GmailDiskApp stores its
# files in: GreenMail with plain IMAP on localhost, port $IMAP_PORT (default 3143).
# Usage: stubs/greenmail.sh [user:password ...]   (default user1:pass1)
# Then start the program with -Dimap.host=localhost -Dimap.port=3143 -Dimap.ssl=false
# Mails live in memory only: they are gone when the server stops.
VERSION=2.1.13
JAR=~/.m2/repository/com/icegreen/greenmail-standalone/$VERSION/greenmail-standalone-$VERSION.jar
[ -f "$JAR" ] || mvn -q dependency:get -Dartifact=com.icegreen:greenmail-standalone:$VERSION || exit 1
USERS=$(echo "${*:-user1:pass1}" | tr ' ' ',')
exec java -Dgreenmail.imap.hostname=127.0.0.1 -Dgreenmail.imap.port="${IMAP_PORT:-3143}" \
	-Dgreenmail.users="$USERS" -jar "$JAR"
