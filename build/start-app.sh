#!/usr/bin/env bash
# Starts the app under Robolectric (usdk.co.aranda.AppStart): builds, then runs it with this
# terminal's standard input. usage: build/start-app.sh [SERVER_URL]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Dserver="${1:-}" \
    -cp "target/test-classes:target/classes:$(cat target/test.classpath)" usdk.co.aranda.AppStart
