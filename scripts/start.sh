#!/usr/bin/env bash
# The start: builds the app, runs the stand-in API server in its own process, and opens the app's
# launcher activity under Robolectric (the host here), which prints the screen's texts and writes
# target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" standin.ApiServer > target/server-url.txt &
server=$!
trap 'kill $server' EXIT
until [[ -s target/server-url.txt ]]; do sleep 0.2; done
mvn -B -q surefire:test -Dtest=Start -Dapi.url="$(cat target/server-url.txt)" -Dsurefire.failIfNoSpecifiedTests=false
