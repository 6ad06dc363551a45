#!/bin/bash
# Starts the example host (example/) under Robolectric against the stand-in server (stubs/) and
# prints what a person would see. Builds first if needed. Exit 0 when the SDK signed in, showed
# its button and opened the guide list; otherwise non-zero with the reason.
set -o pipefail
cd "$(dirname "$0")"
./setup.sh || exit 1
mkdir -p target
mvn -B test -Dtest=ExampleHost -Dsurefire.failIfNoSpecifiedTests=false > target/run.log 2>&1
status=$?
grep '^| ' target/run.log
if [ $status -ne 0 ] && ! grep -q '^| FAILED' target/run.log; then
    grep -E 'ERROR|FAIL' target/run.log | head -20
fi
exit $status
