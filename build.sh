#!/usr/bin/env bash
# ./build.sh test   builds from a clean tree and runs every test
# ./build.sh start  starts the app from its launcher under Robolectric and prints each screen
# Installs Debian's aapt, android-framework-res, gcc and unzip first when they are missing.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v gcc >/dev/null || ! command -v unzip >/dev/null \
    || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res gcc unzip
fi
case "${1:-test}" in
  test) mvn -B clean test ;;
  start) mvn -B -q test-compile exec:exec@run-app ;;
  *) echo "usage: $0 test|start" >&2; exit 2 ;;
esac
