#!/usr/bin/env bash
# The start: the app's MainActivity in its host (Robolectric), with the stand-in meal server
# (stubs/server) and Debian's mosquitto on loopback, the app's settings pointed at them.
#   bash scripts/start.sh [data folder]
# Then type lines: tap <id> [times] | texts | png <file> | quit (see src/host/java/.../Start.java).
# MEAL_MAC sets the terminal's Mac (else this machine's), MEAL_CAMERA the picture the camera sees.
set -euo pipefail
cd "$(dirname "$0")/.."
data="${1:-stubs/server/data}"
port="${MEAL_PORT:-18080}" mqtt="${MEAL_MQTT_PORT:-11883}"
mvn -q -B -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt < /dev/null >&2
mosquitto -p "$mqtt" < /dev/null > target/mosquitto.log 2>&1 &
broker=$!
java stubs/server/MealServer.java "$port" "$data" "$mqtt" < /dev/null > target/meal-server.log 2>&1 &
server=$!
trap 'kill $broker $server 2>/dev/null' EXIT
for _ in $(seq 100); do grep -q "meal server on" target/meal-server.log && break; sleep 0.2; done
java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -Dmeal.api="http://127.0.0.1:$port" -Dmeal.mqtt="tcp://127.0.0.1:$mqtt" -Dmeal.udp=127.0.0.1 \
  -Dmeal.mac="${MEAL_MAC:-}" -Dmeal.camera="${MEAL_CAMERA:-stubs/server/data/photos/clerk1.jpg}" \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" app.pelvivex.host.Start
