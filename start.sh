#!/bin/bash
# The start: runs the app under Robolectric (src/test/java/start/AppStart.java), then hands each JSON
# command line of the file given (else of standard input) to NativeIn.onCallJavaFunction.
# Further -Dname=value settings are handed on to the run.
cd "$(dirname "$0")"
commands=
settings=()
for arg in "$@"; do
    case "$arg" in
        -D*) settings+=("$arg") ;;
        *) commands=$arg ;;
    esac
done
if [ -z "$commands" ]; then
    commands=$(mktemp)
    cat > "$commands"
fi
exec mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.commands="$(realpath "$commands")" -DtrimStackTrace=false "${settings[@]}"
