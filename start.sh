#!/usr/bin/env bash
# Starts the app in its host (Robolectric) with a local stub server, as a device would:
#   ./start.sh [--debug] [--seconds N] [--length SECONDS] [--prepare SECONDS] [--network-up]
#              [--accessibility] [--data DIR] [--screenshot FILE.png]
#              [--at SECONDS ACTION [ARG]]... [key=value]...
# ACTION: tap-video, tap-back, tap-home, tap-ad, drag-track MILLIS, pause, resume, lock, unlock,
# new-intent, dialog-positive, dialog-negative, buffering-start, buffering-end, player-error.
# key=value pairs are the launch intent's extras.
set -euo pipefail
cd "$(dirname "$0")"
args=$(printf '%s\037' "$@")
mvn -B -q test-compile
exec mvn -B -q surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -DtrimStackTrace=false "-Dstart.args=${args}"
