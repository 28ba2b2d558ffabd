#!/usr/bin/env bash
# Compiles main code (serialised with a lock), printing only errors with real paths.
cd "$(dirname "$0")/.."
exec 9>/tmp/vibrate-build.lock
flock 9
mvn -q -o -B compile "$@" 2>&1 | sed "s#$PWD/target/ksrc/main/#src/main/java/#g; s#file://##g" | grep -E "^(\[ERROR\]|e:|ERROR)" | grep -v -E "Failed to execute goal|^\[ERROR\] *$|-> \[Help|Re-run Maven|For more information|full stack trace|Help 1" | head -${LINES_MAX:-150}
