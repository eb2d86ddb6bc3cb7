#!/bin/bash
# The start: runs the app under Robolectric (src/test/java/start/AppStart.java), then hands each JSON
# command line of the file given (else of standard input) to NativeIn.onCallJavaFunction.
cd "$(dirname "$0")"
commands=${1:-}
if [ -z "$commands" ]; then
    commands=$(mktemp)
    cat > "$commands"
fi
exec mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.commands="$(realpath "$commands")" -DtrimStackTrace=false
