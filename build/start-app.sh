#!/usr/bin/env bash
# Starts the app under Robolectric (usdk.co.aranda.AppStart): builds, then runs it with this
# terminal's standard input. usage: build/start-app.sh [SERVER_URL]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile < /dev/null
# The --add-opens let Gson and native graphics reach JDK internals, as they can on a device.
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.lang.ref=ALL-UNNAMED --add-opens java.base/java.io=ALL-UNNAMED -Dserver="${1:-}" \
    -cp "target/test-classes:target/classes:$(cat target/test.classpath)" usdk.co.aranda.AppStart
