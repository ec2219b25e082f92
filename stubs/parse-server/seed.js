// Loads the stand-in server's stops (../server/transit.json) into the Parse stops class, with the
// fields StopQueryAdapter reads: desc, dir, lat, lng, locid and route[] {desc, type, route}. The
// class is readable by the public and writable only with the master key.
const data = require('../server/transit.json');

const url = 'http://localhost:1337/parse';
const headers = {
  'X-Parse-Application-Id': 'trimetgo',
  'X-Parse-Master-Key': process.env.PARSE_MASTER_KEY,
  'Content-Type': 'application/json',
};

async function call(method, path, body) {
  const response = await fetch(url + path, { method, headers, body: JSON.stringify(body) });
  if (!response.ok) throw new Error(method + ' ' + path + ': ' + response.status + ' ' + await response.text());
  return response.json();
}

async function main() {
  await call('POST', '/schemas/Stop', {
    className: 'Stop',
    fields: {
      desc: { type: 'String' }, dir: { type: 'String' }, lat: { type: 'Number' },
      lng: { type: 'Number' }, locid: { type: 'Number' }, route: { type: 'Array' },
    },
    classLevelPermissions: {
      find: { '*': true }, get: { '*': true }, count: { '*': true },
      create: {}, update: {}, delete: {}, addField: {},
    },
  });
  for (const stop of data.stops) {
    const routes = data.routes
      .filter((r) => r.dirs.some((d) => d.stops.includes(stop.locid)))
      .map((r) => ({ desc: r.desc, type: r.type, route: r.route }));
    await call('POST', '/classes/Stop', { ...stop, route: routes });
  }
  console.log('Seeded ' + data.stops.length + ' stops into the Stop class');
}

main().catch((error) => { console.error(error.message); process.exit(1); });
