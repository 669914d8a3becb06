#!/bin/sh
# Builds the program and starts it from the repo root (its install dir), with the static map
# stand-in of stubs/ running on 127.0.0.1 and googlemaps.url pointed at it.
set -e
cd "$(dirname "$0")"
MAP_PORT=${MAP_PORT:-8765}
MAP_KEY=${MAP_KEY:-local-map-key}
mvn -q -B -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
java -cp target/classes maps.StaticMapServer "$MAP_PORT" "$MAP_KEY" &
MAP_PID=$!
trap 'kill $MAP_PID' EXIT
echo "Static map stand-in on 127.0.0.1:$MAP_PORT; the GoogleMap Key it accepts: $MAP_KEY"
java -Dgooglemaps.url="http://127.0.0.1:$MAP_PORT/maps/api/staticmap" \
    -cp "target/classes:$(cat target/classpath.txt)" apps.CsvView
