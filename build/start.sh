#!/usr/bin/env bash
# The README's start command: starts the stubs/ server and the app in its host, Robolectric
# (src/test/java/start/StartApp.java), lets it run, then prints the screen in front with its
# texts and saves a screenshot. As root it installs aapt and android-framework-res when missing.
# Usage: bash build/start.sh [BUILD_DIR]   (default: target; the screenshot lands in BUILD_DIR)
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
B="$(cd "$(dirname "${1:-target}")" && pwd)/$(basename "${1:-target}")"
mkdir -p "$B"
rm -f "$B/start-report.txt"
mvn -B -q -Dbuild.dir="$B" test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.screenshot="$B/start-screenshot.png" -Dstart.report="$B/start-report.txt" >"$B/start-mvn.log" 2>&1 \
  || { tail -n 60 "$B/start-mvn.log"; exit 1; }
cat "$B/start-report.txt"
